/*
 * Declares an empty package-private class with no members or behavior.
 */
package cn.talreno.esign.tsignlivenesssdk.bean.stats;

class Placeholder {
}
