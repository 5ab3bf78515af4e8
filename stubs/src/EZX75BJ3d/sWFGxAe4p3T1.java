// Stand-in for an obfuscated helper the code calls (no source exists): its caller shows it invokes a
// reflected method, as Method.invoke does.
package EZX75BJ3d;

import java.lang.reflect.Method;

public class sWFGxAe4p3T1 {
    public static Object pJE99VmngqQy(Method method, Object target, Object[] args) throws Exception {
        return method.invoke(target, args);
    }
}
