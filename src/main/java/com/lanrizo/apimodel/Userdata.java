/*
 * Holds a user's session and profile values behind plain getters and setters, with no validation
 * or other logic.
 */
package com.lanrizo.apimodel;

public class Userdata {

  /**
   * Text fields start as the empty string rather than null, so their getters return "" until set.
   * Passing null to a setter replaces that default with null.
   */
  private String userToken = "";
  private String username = "";
  private String usermobile = "";
  private String usercurrentlocation = "";
  /**
   * usercurrentlong and usercurrentlat are stored as strings, so any numeric use needs a
   * conversion by the caller.
   */
  private String usercurrentlong = "";
  private String usercurrentlat = "";
  private String custId = "";
  private String useremail = "";
  /**
   * Primitive, so it reads 0 until set, and a stored 0 looks the same as an unset value.
   */
  private long pincode;
  /**
   * Also reads 0 when unset. The setter accepts any int without checking range.
   */
  private int userCurrentPincodeCase;
  public String getCustId() {
    return custId;
  }

  public void setCustId(String custId) {
    this.custId = custId;
  }

  public String getUserToken() {
    return userToken;
  }

  public void setUserToken(String userToken) {
    this.userToken = userToken;
  }

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public String getUsermobile() {
    return usermobile;
  }

  public void setUsermobile(String usermobile) {
    this.usermobile = usermobile;
  }

  public String getUsercurrentlocation() {
    return usercurrentlocation;
  }

  public void setUsercurrentlocation(String usercurrentlocation) {
    this.usercurrentlocation = usercurrentlocation;
  }

  public String getUsercurrentlong() {
    return usercurrentlong;
  }

  public void setUsercurrentlong(String usercurrentlong) {
    this.usercurrentlong = usercurrentlong;
  }

  public String getUsercurrentlat() {
    return usercurrentlat;
  }

  public void setUsercurrentlat(String usercurrentlat) {
    this.usercurrentlat = usercurrentlat;
  }

  public String getUseremail() {
    return useremail;
  }

  public void setUseremail(String useremail) {
    this.useremail = useremail;
  }

  public long getPincode() {
    return pincode;
  }

  public void setPincode(long pincode) {
    this.pincode = pincode;
  }

  public int getUserCurrentPincodeCase() {
    return userCurrentPincodeCase;
  }

  public void setUserCurrentPincodeCase(int userCurrentPincodeCase) {
    this.userCurrentPincodeCase = userCurrentPincodeCase;
  }

}
