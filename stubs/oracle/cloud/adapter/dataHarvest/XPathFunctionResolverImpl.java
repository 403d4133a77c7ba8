// Stand-in for the host platform's oracle.cloud.adapter.dataHarvest.XPathFunctionResolverImpl:
// only loadfunc, which files a Mapable XPath function under "{namespace}local(arity)", the key
// the adapters' resolvers (FTPFunctionResolver.getMapKey) look functions up by. A function is filed
// under every arity from 0 up to its own, so that a call with too few arguments reaches the
// function and gets its usage error (each function checks args.size() for that).
package oracle.cloud.adapter.dataHarvest;

import java.util.Map;

import javax.xml.xpath.XPathFunction;

public class XPathFunctionResolverImpl {

    /**
     * Instantiates cls (a public no-arg Mapable XPathFunction) and puts it into functions under
     * String.format("%s(%s)", qname, n) for n from 0 to its arity. A class that cannot be used that way is an error in
     * the caller's code, reported as IllegalArgumentException.
     */
    public static void loadfunc(Class cls, Map<String, XPathFunction> functions) {
        Object fn;
        try {
            fn = ((Class<?>) cls).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot instantiate XPath function " + cls.getName(), e);
        }
        if (!(fn instanceof Mapable) || !(fn instanceof XPathFunction)) {
            throw new IllegalArgumentException(cls.getName() + " is not a Mapable XPathFunction");
        }
        Mapable m = (Mapable) fn;
        for (int arity = 0; arity <= m.getArity(); arity++) {
            functions.put(String.format("%s(%s)", m.getQName().toString(), arity), (XPathFunction) fn);
        }
    }
}
