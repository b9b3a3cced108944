// Stand-in for the Facebook Audience Network ad service: it loads no ad.
package com.facebook.ads;

public interface Ad {
}
