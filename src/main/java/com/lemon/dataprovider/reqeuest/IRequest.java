/*
 * Single-method contract: request() takes no input and returns nothing.
 */
package com.lemon.dataprovider.reqeuest;

public interface IRequest {
    void request();
}
