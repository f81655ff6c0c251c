// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), written from its callers in this app: no ad is ever served.
package com.facebook.ads;

public interface Ad {
}
