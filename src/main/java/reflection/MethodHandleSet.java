package reflection;

import java.lang.reflect.Method;

/**
 * The three reflected methods that read a class's module name.
 */
public final class MethodHandleSet {
    public final Method getModuleMethod;
    public final Method getDescriptorMethod;
    public final Method nameMethod;

    public MethodHandleSet(Method getModuleMethod, Method getDescriptorMethod, Method nameMethod) {
        this.getModuleMethod = getModuleMethod;
        this.getDescriptorMethod = getDescriptorMethod;
        this.nameMethod = nameMethod;
    }
}
