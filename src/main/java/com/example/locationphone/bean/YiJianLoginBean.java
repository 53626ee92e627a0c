/*
 * Declares an empty class with no fields or methods.
 */
package com.example.locationphone.bean;

public class YiJianLoginBean {
}
