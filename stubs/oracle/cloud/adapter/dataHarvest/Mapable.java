// Stand-in for the host platform's oracle.cloud.adapter.dataHarvest.Mapable: an XPath extension
// function that names itself, so a resolver can file it under its qualified name and arity.
package oracle.cloud.adapter.dataHarvest;

import javax.xml.namespace.QName;

public interface Mapable {

    QName getQName();

    int getArity();
}
