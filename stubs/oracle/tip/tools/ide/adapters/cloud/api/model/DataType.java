// Stand-in for the host platform SDK's DataType: the XML schema type behind a data object.
package oracle.tip.tools.ide.adapters.cloud.api.model;

public enum DataType {
    STRING("string"), BOOLEAN("boolean"), INT("int"), INTEGER("integer"), LONG("long"), DECIMAL("decimal"),
    FLOAT("float"), DOUBLE("double"), DATE("date"), DATETIME("dateTime"), BASE64BINARY("base64Binary"),
    ANYTYPE("anyType"), OBJECT(null);

    private final String dataType;

    DataType(String dataType) {
        this.dataType = dataType;
    }

    /** The XML schema local type name; null for OBJECT (complex types). */
    public String getDataType() {
        return dataType;
    }

    /** The constant for an XML schema built-in local name; ANYTYPE for names not listed. */
    public static DataType fromXsdName(String localName) {
        for (DataType type : values()) {
            if (type.dataType != null && type.dataType.equals(localName)) {
                return type;
            }
        }
        return ANYTYPE;
    }
}
