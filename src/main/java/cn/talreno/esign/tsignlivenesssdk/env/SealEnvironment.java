package cn.talreno.esign.tsignlivenesssdk.env;

/**
 * The service the SDK talks to: 0 official, 1 test, 2 simulation.
 */
public enum SealEnvironment {
    official, test, simulation
}
