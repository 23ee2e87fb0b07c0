/*
 * Looks up one address with IPSeeker against a local data file and prints the result.
 */
package ayou.ip;

public class Test {

	public static void main(String args[]){

		IPSeeker ipseek = new IPSeeker("d:\\qqwry.dat");
		System.out.println("地址是:"+ipseek.getAddress("203.0.113.33"));

	}

}
