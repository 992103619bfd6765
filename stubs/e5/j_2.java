// Stands in for ExoPlayer 2's DataSource (e5.j_2), not served here: only its Factory type (a_2).
package e5;

public interface j_2 {
    interface a_2 {
    }
}
