package com.torrimex.jdbc.driver.google.spreadsheet.oauth;

public class OAuth2Metadata {
  
  public String accessToken;

  /**
   * The refresh token is obtained thru online workflow
   */
  public String refreshToken;

  public String clientSecret;

  public String clientId;
  
  /**
   * In seconds. -1 means the expires_in from the token response is used instead.
   */
  public long expiresIn = -1;

  /**
   * The URL from which we can get tokens
   */
  public String tokenEndpoint;
  
  public long refreshTime = 0;

  public String scope;

  /**
   * The URL used to obtain the refresh token through OAuth graphical procedure
   */
  public String authEndpoint;
  
  public String redirectEndpoint;
  
  public String code;
  
  /**
   * Total refresh tries in getToken before it throws.
   */
  public int numberOfAttempts = 10;
  
  /**
   * In milliseconds, for both token requests. -1 leaves the connection default.
   */
  public int connectionTimeout = -1;
  
  public int readTimeout = -1;
  
  @Override
  public String toString() {
    return "OAuth2Metadata [accessToken=" + accessToken + ", refreshToken=" + refreshToken + ", clientSecret=" + clientSecret + ", clientId=" + clientId + ", expiresIn=" + expiresIn + ", tokenEndpoint=" + tokenEndpoint + ", refreshTime=" + refreshTime + ", scope=" + scope + ", authEndpoint=" + authEndpoint + ", redirectEndpoint=" + redirectEndpoint + ", code=" + code + ", numberOfAttempts=" + numberOfAttempts + ", connectionTimeout=" + connectionTimeout+ "]";
  }


  
}
