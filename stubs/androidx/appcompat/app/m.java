// Stand-in name: the sources' name for appcompat's AppCompatActivity (served, used for real).
package androidx.appcompat.app;

public class m extends AppCompatActivity {
}
