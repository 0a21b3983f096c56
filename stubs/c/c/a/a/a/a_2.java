// Stand-in for the toggle library's listener (not served): told when a click flips the switch.
package c.c.a.a.a;

public interface a_2 {
    void a(c.c.a.a.b.a_2 view, boolean isOn);
}
