// Stand-in for the hot-fix library's marker class, which no registry serves here. The SDK only
// names it, so it stays empty.
package com.dodola.rocoo;

public class Hack {
}
