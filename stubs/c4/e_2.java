// Stands in for ExoPlayer 2's DefaultExtractorsFactory (c4.e_2), not served here: a type only.
package c4;

public class e_2 {
}
