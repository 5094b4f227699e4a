/*
 * Exposes one accessor that hands back a lifecycle-enabled object pool from Mule's pool utilities.
 */
package com.lorbebex.modules.stripe.adapter;

import org.mule.util.pool.LifecyleEnabledObjectPool;

public interface PoolManager {
    LifecyleEnabledObjectPool getLifecyleEnabledObjectPool();
}
