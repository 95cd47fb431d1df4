package bpdetails

/** The blood pressure screen as its presenter sees it. */
interface BPDetailsContract
