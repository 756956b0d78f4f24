// Stand-in for the host server's dictionary API: a type.
package com.lanvebex.iPLMDictionaryPublicItf;

public interface IPLMDictionaryPublicClassItf extends IPLMDictionaryPublicEntityItf {
}
