// Stand-in for the Xiaomi update SDK: details of an available update (none is ever found here).
package com.xiaomi.market.sdk;

public class UpdateResponse {
}
