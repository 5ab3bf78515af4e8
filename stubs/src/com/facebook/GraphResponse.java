// Stand-in for the Facebook SDK's GraphResponse (sign-in service, not rebuilt): the raw JSON a Graph
// call answered, and its error, if any.
package com.facebook;

public class GraphResponse {
    private final String rawResponse;
    private final FacebookException error;

    public GraphResponse(String rawResponse, FacebookException error) {
        this.rawResponse = rawResponse;
        this.error = error;
    }

    @Override
    public String toString() {
        return "{Response: responseCode: " + (error == null ? 200 : 400) + ", graphObject: " + rawResponse
                + ", error: " + (error == null ? "null" : error.getMessage()) + "}";
    }
}
