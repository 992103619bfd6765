// Stands in for ExoPlayer 2's DefaultLoadErrorHandlingPolicy (e5.s_2), not served here: a type only.
package e5;

public class s_2 {
}
