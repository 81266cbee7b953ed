/*
 * Serializable bean of a name, a number and a creation date; createRandomData fills a fresh one
 * with random values, and toString renders it through BeanFunctions.
 */
package com.fenrovex.SerializeTestData;

import java.io.Serializable;
import java.util.Date;
import java.util.Random;

import com.fenrovex.profile.BeanFunctions;

/**
 * A small serializable object that Tester stores and reads back.
 */
public class TestData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private int number;
	private Date created;

	public static TestData createRandomData() {
		Random random = new Random();
		TestData td = new TestData();
		// The name is "name" plus 0 to 99999, for example "name4217"; the number spans the whole
		// int range, negatives included.
		td.setName("name" + random.nextInt(100000));
		td.setNumber(random.nextInt());
		// The creation time falls 0 to 999,999 ms before now, so less than about 17 minutes back.
		td.setCreated(new Date(System.currentTimeMillis() - random.nextInt(1000000)));
		return td;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public Date getCreated() {
		return created;
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	@Override
	public String toString() {
		return BeanFunctions.serializeBeanForDisplay(this);
	}
}
