package com.videogo.pre.biz;

/**
 * Gives the implementation of a biz interface. An interface {@code a.b.IXxxBiz} is implemented
 * by {@code a.b.impl.XxxBiz}, which must have a public no-argument constructor. Each call makes
 * a new instance.
 */
public final class BizFactory {

    private BizFactory() {
    }

    public static <T> T create(Class<T> bizInterface) {
        String packageName = bizInterface.getName().substring(0, bizInterface.getName().lastIndexOf('.'));
        String simpleName = bizInterface.getSimpleName();
        if (simpleName.length() > 1 && simpleName.charAt(0) == 'I') {
            simpleName = simpleName.substring(1);
        }
        String implName = packageName + ".impl." + simpleName;
        try {
            Class<?> implClass = Class.forName(implName);
            return bizInterface.cast(implClass.getConstructor().newInstance());
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalArgumentException("No implementation " + implName + " for " + bizInterface.getName(), e);
        }
    }
}
