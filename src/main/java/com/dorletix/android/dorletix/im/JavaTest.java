/*
 * Standalone main that increments b to 2, copies it into a, and prints -----2:2.
 */
package com.dorletix.android.dorletix.im;

import java.util.ArrayList;

public class JavaTest {
    public static void main(String[] args) {
        int b=1;
        b++;
        int a=b;
        new ArrayList();
         System.out.println("-----"+a+":"+b  );
    }
}
