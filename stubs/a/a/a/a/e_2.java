// Stand-in written for this project: the response header type the HTTP client's callbacks carry.
package a.a.a.a;

public class e_2 {
}
