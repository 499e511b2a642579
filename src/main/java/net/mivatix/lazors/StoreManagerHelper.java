/*
 * Builds the billing public key string by joining eight string pieces; StoreManager passes the
 * result to IabHelper.
 */
package net.mivatix.lazors;

public class StoreManagerHelper {
	public static String getPublicKey() {
		String b64epk010 = "fOnBwFXpO5zD0yzJqq1j/Ry0yGqVrOXP4e5d3Iz2v+pBNim8A";
		String b64epk101 = "KKDWV2QUOs8VIHMNGIA5V76ksmi+Tu8T468WAgjmlrxginK6m";
		String b64epk111 = "h4xrvEIK9zLLsbgFm7fyd9NQFcqS7tGVwyOCwE5JMZwIDAQAB";
		String b64epk100 = "UcLZJ2LOia3Y1KgGczyaVbIAGkcqVJgxY1rPmIUC4PIFRnlNF";
		String b64epk110 = "7if+zc6whrZuy2ClYRacKUjcthUpLbja4KHU/67ZyX6j4b0n1";
		String b64epk000 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA36CzY";
		String b64epk011 = "pd5JJvvpl0O77z5J9ftWPvh2Sa+R4KzgRUDFd0jV4cpxL7VSU";
		String b64epk001 = "a6nno9Zljp4OSmssMkcKjdyNb/G+Qe86GK/AQPd7Pd8Mw7k8f";
		
		// The pieces are joined in the order of their name suffixes, 000 through 111, not in the
		// order they are declared.
		String base64EncodedPublicKey = b64epk000 + b64epk001 + b64epk010 + b64epk011 + b64epk100 + b64epk101 + b64epk110 + b64epk111;
		
		return base64EncodedPublicKey;
	}
}
