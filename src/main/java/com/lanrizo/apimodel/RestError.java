/*
 * Plain holder for an error message and numeric status, filled directly through its public fields.
 */
package com.lanrizo.apimodel;

public class RestError {

  public String message;
  public int status;

}
