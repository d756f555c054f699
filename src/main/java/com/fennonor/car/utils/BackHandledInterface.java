/*
 * Lets an implementer receive the BackHandledFragment that is currently selected.
 */
package com.fennonor.car.utils;

import com.fennonor.car.activity.fragment.BackHandledFragment;

/**
 * @Description: 处理返回事件接口 <br/>
 */

public interface BackHandledInterface {
    public abstract void setSelectedFragment(BackHandledFragment selectedFragment);
}
