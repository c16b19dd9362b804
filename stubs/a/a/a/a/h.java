/* Stand-in for the feed library's parse error: the input is no RSS feed that it can read. */
package a.a.a.a;

public class h extends Exception {
	public h(String message, Throwable cause) {
		super(message, cause);
	}
}
