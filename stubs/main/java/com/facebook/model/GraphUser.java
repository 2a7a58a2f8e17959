// SKELETON: to be replaced in full (issue #6)
package com.facebook.model;

public class GraphUser extends GraphObject {}
