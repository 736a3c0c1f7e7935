// Stand-in for AdGeneration's constants: the error code this stand-in gives.
package com.socdm.d.adgeneration;

public class ADGConsts {
    public enum ADGErrorCode { NEED_CONNECTION }
}
