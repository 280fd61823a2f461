// Stand-in for the B4A runtime's activity marker (no registry serves that runtime).
package anywheresoftware.b4a;

public interface B4AActivity {
}
