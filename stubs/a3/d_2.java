// Stand-in for Play services' OnCompleteListener: told when a Task finishes.
package a3;

public interface d_2 {
    void a(i_2 task);
}
