/*
 * Empty abstract base with no members, which DesCipher extends.
 */
package com.baidu.newbridge.utils.crypto;

public abstract class CipherBase {
}
