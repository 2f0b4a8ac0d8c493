/*
 * Empty package-private class with no fields or methods.
 */
package cn.talreno.esign.tsignlivenesssdk.bean;

class Marker2 {
}
