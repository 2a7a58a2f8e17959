// SKELETON: to be replaced in full (issue #6)
package com.facebook;

public class FacebookException extends RuntimeException {}
