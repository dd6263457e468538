package com.solrenor.data.error;

/**
 * The account's token has expired: the user has to renew it before signing in.
 */
public class TokenExpiredException extends Exception {
}
