/*
 * Mutable fields filled per reply; value carries a payload whose type depends on the command.
 */
package vn.me.iwin.loader;

/** One parsed server reply, as PacketHandler hands it to its listeners. */
public final class Reply {
    public int command;
    public int code;
    public int subCode;
    public Object value;
}
