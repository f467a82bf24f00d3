/*
 * Declares an empty class with no fields, constructors or methods.
 */
package tn.gnet.gcm.util;

public class Toaster {

}
