package com.kyzh.sdk2.beans;

import java.util.List;

/** Stand-in for the kyzh platform SDK's pay history page (a sign-in service's SDK, not rebuilt): read by its public fields. */
public class PayHistory {
    public String num;
    public String money;
    public int p;
    public int max_p;
    public List<Object> list;
}
