/*
 * Renders any JavaBean as text by invoking each readable property through java.beans introspection
 * and wrapping each value in ==name== markers.
 */
package com.fenrovex.profile;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;

public class BeanFunctions {

    /**
     * For a bean of class p.B with one getter getX returning 5 and an empty ending, the result is
     * ==class p.B====getX==5==/getX====/class p.B==. A getter that throws is replaced by a message
     * in place of its value. Any other failure, including a null bean, is rethrown as
     * RuntimeException.
     */
    public static String serializeBean(Object bean, String elementEnding) {
        StringBuffer sb = new StringBuffer();
        try {
            sb.append("==" + bean.getClass().toString() + "==");
            for (PropertyDescriptor pd : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors()) {
                // Properties without a getter are skipped, and getClass is excluded so the class
                // is not listed as a property.
                if (pd.getReadMethod() != null && !pd.getReadMethod().getName().equals("getClass")) {
                    sb.append("==" + pd.getReadMethod().getName() + "==");
                    try {
                        sb.append(pd.getReadMethod().invoke(bean));
                    } catch (InvocationTargetException ex) {
                        sb.append("Method " + pd.getReadMethod().getName() + " threw an exception");
                    }
                    sb.append("==/" + pd.getReadMethod().getName() + "==" + elementEnding);
                }
            }
            sb.append("==/" + bean.getClass().toString() + "==" + elementEnding);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        return sb.toString();
    }
    
    public static String serializeBean(Object bean) {
        return serializeBean(bean, "");
    }

    public static String serializeBeanForDisplay(Object bean) {
        return serializeBean(bean, "<br>\n");
    }

}
