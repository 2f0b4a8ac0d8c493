package com.baidu.blink.entity;

/**
 * A customer service agent of the contact list.
 */
public class BlkCsr extends BlkBaseUser {
}
