// Stand-in for the Facebook SDK's LoginResult (sign-in service, not rebuilt).
package com.facebook.login;

public class LoginResult {
}
