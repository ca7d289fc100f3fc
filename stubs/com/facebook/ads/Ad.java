// Stand-in for the Facebook Audience Network SDK (not served here): answers "no fill".
package com.facebook.ads;

public interface Ad {
}
