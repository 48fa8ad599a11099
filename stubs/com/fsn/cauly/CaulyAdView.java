// Stand-in for the Cauly ad SDK, which no registry here serves: a type only.
package com.fsn.cauly;

public class CaulyAdView {
}
