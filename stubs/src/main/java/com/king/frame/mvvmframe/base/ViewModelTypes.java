// A small working replacement for MVVMFrame 2.x (com.king.frame.mvvmframe), which is not served:
// only the members the app and its committed Hilt/Dagger code call.
package com.king.frame.mvvmframe.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Finds the view model class a screen names as the first type argument of its base class.
 */
final class ViewModelTypes {
    private ViewModelTypes() {
    }

    @SuppressWarnings("unchecked")
    static <VM extends BaseViewModel> Class<VM> viewModelClass(Class<?> screen) {
        for (Class<?> c = screen; c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                if (args.length > 0 && args[0] instanceof Class && BaseViewModel.class.isAssignableFrom((Class<?>) args[0])) {
                    return (Class<VM>) args[0];
                }
            }
        }
        return null;
    }
}
