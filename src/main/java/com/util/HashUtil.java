/*
 * Turns a string into two values from 0 to 99, hashing its default-charset bytes forward with
 * shift 5 and backward with shift 6.
 */
package com.util;

public class HashUtil {
	
	public static int[] hashname(String name){
		
		int len = name.getBytes().length;
		int i,j;
		int [] res = new int[2];
		
		byte [] name_byte = name.getBytes();
		
		int A=10081,B=10081;

		for(i=0;i<len;i++)
		{			
			// + binds tighter than ^, so each step is (A + A*32) xor the byte, wrapping on int
			// overflow; abs of the remainder below keeps results in 0 to 99.
			A = A + (A << 5) ^ name_byte[i];
		}

		res[0] = Math.abs(A%100);
		
		for(j=len-1;j>=0;j--)
		{			
			B = B + (B << 6) ^ name_byte[j];
		}
		
		res[1] = Math.abs(B%100);
		
		return res;		
	}
	public static void main(String[] args) {
		int []a= hashname("user@mail.example");
		for(int i=0;i<a.length;i++){
			System.out.println(a[i]);
		}
	}
}
