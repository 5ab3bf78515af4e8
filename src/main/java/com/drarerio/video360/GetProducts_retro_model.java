/*
 * Holds a parsed products or orders response: status, session status, a match count and the
 * products. Each product carries its id, title, description, cost, image links, type and sponsored
 * flag.
 */
package com.drarerio.video360;

import java.util.List;

/**
 * The backend's products or orders list, with the number of products that match.
 */
public class GetProducts_retro_model {
    private String status;
    /**
     * Kept as text, so it must be parsed before use as a number.
     */
    private String count;
    private String session_status;
    private List<Product> products;

    public String getStatus() { return status; }
    public String getCount() { return count; }
    public String getSession_status() { return session_status; }
    public List<Product> getProducts() { return products; }

    public static class Product {
        private String pId;
        private String pTitle;
        private String pDesc;
        /**
         * Cost is text as well, so any arithmetic needs parsing first.
         */
        private String cost;
        private List<String> images;
        private String type;
        /**
         * A flag held as a string, not a boolean.
         */
        private String is_sponsored;

        public String getPId() { return pId; }
        public String getPTitle() { return pTitle; }
        public String getPDesc() { return pDesc; }
        public String getCost() { return cost; }
        public List<String> getImages() { return images; }
        public String getType() { return type; }
        public String getIs_sponsored() { return is_sponsored; }
    }
}
