/*
 * Stand-in for the device's "AndroidKeyStore" JCA provider (Robolectric has none), which Scytale
 * (utils.SharedPref's encryption) needs. It registers the KeyStore type "AndroidKeyStore", an
 * in-memory store shared by every KeyStore instance of that type (as on a device), and the
 * KeyGenerator "AES" of provider "AndroidKeyStore", which takes a KeyGenParameterSpec and puts the
 * new key into that store under the spec's alias. Unlike a device key, the key's bytes are
 * readable (a plain SecretKeySpec), so the JVM's ciphers can use it. Tests and the start run call
 * install() before the app starts.
 */
package com.ixlador.stubs;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class AndroidKeyStoreStandIn extends Provider {

    public static final String NAME = "AndroidKeyStore";

    /** One stored entry: a key (with its certificate chain, if any) or a trusted certificate. */
    private static final class Entry {
        final Key key;
        final Certificate[] chain;
        final Certificate trusted;
        final Date created = new Date();

        Entry(Key key, Certificate[] chain, Certificate trusted) {
            this.key = key;
            this.chain = chain;
            this.trusted = trusted;
        }
    }

    /** The device's key store: every KeyStore.getInstance("AndroidKeyStore") sees these entries. */
    private static final Map<String, Entry> ENTRIES = new ConcurrentHashMap<>();

    private AndroidKeyStoreStandIn() {
        super(NAME, "1.0", "In-memory stand-in for Android's AndroidKeyStore");
        putService(new Service(this, "KeyStore", NAME, Store.class.getName(), null, null) {
            @Override
            public Object newInstance(Object constructorParameter) {
                return new Store();
            }
        });
        putService(new Service(this, "KeyGenerator", "AES", AesGenerator.class.getName(), null, null) {
            @Override
            public Object newInstance(Object constructorParameter) {
                return new AesGenerator();
            }
        });
    }

    /**
     * Registers the provider once per class loader. A provider of this name left by another class
     * loader (an earlier Robolectric sandbox) is replaced, so the specs it checks are this one's.
     */
    public static synchronized void install() {
        Provider existing = Security.getProvider(NAME);
        if (existing instanceof AndroidKeyStoreStandIn) {
            return;
        }
        if (existing != null) {
            Security.removeProvider(NAME);
        }
        Security.addProvider(new AndroidKeyStoreStandIn());
    }

    /** KeyStore "AndroidKeyStore": nothing to load or save, the entries live in ENTRIES. */
    public static final class Store extends KeyStoreSpi {

        @Override
        public Key engineGetKey(String alias, char[] password) {
            Entry entry = ENTRIES.get(alias);
            return entry == null ? null : entry.key;
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Entry entry = ENTRIES.get(alias);
            return entry == null || entry.chain == null ? null : entry.chain.clone();
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            Entry entry = ENTRIES.get(alias);
            if (entry == null) {
                return null;
            }
            if (entry.trusted != null) {
                return entry.trusted;
            }
            return entry.chain == null || entry.chain.length == 0 ? null : entry.chain[0];
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            Entry entry = ENTRIES.get(alias);
            return entry == null ? null : new Date(entry.created.getTime());
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            ENTRIES.put(alias, new Entry(key, chain == null ? null : chain.clone(), null));
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("Encoded keys are not supported by " + NAME);
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
            Entry entry = ENTRIES.get(alias);
            if (entry != null && entry.key != null) {
                throw new KeyStoreException("Alias " + alias + " holds a key");
            }
            ENTRIES.put(alias, new Entry(null, null, cert));
        }

        @Override
        public void engineDeleteEntry(String alias) {
            ENTRIES.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(new ArrayList<>(ENTRIES.keySet()));
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return ENTRIES.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return ENTRIES.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            Entry entry = ENTRIES.get(alias);
            return entry != null && entry.key != null;
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            Entry entry = ENTRIES.get(alias);
            return entry != null && entry.trusted != null;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            for (Map.Entry<String, Entry> e : ENTRIES.entrySet()) {
                if (cert.equals(engineGetCertificate(e.getKey()))) {
                    return e.getKey();
                }
            }
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("Can not serialize " + NAME);
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
            if (stream != null) {
                throw new IllegalArgumentException("InputStream not supported by " + NAME);
            }
        }
    }

    /** KeyGenerator "AES": the key size and alias come from the KeyGenParameterSpec. */
    public static final class AesGenerator extends KeyGeneratorSpi {

        private KeyGenParameterSpec spec;
        private SecureRandom random;

        @Override
        protected void engineInit(SecureRandom random) {
            throw new InvalidParameterException("A KeyGenParameterSpec is required");
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            throw new InvalidParameterException("A KeyGenParameterSpec is required");
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("A KeyGenParameterSpec is required");
            }
            KeyGenParameterSpec keySpec = (KeyGenParameterSpec) params;
            int size = keySpec.getKeySize();
            if (size != -1 && size != 128 && size != 192 && size != 256) {
                throw new InvalidAlgorithmParameterException("Unsupported AES key size: " + size);
            }
            spec = keySpec;
            this.random = random != null ? random : new SecureRandom();
        }

        @Override
        protected SecretKey engineGenerateKey() {
            if (spec == null) {
                throw new IllegalStateException("Not initialized");
            }
            // An unset size means Android's default of 128 bits.
            int size = spec.getKeySize() == -1 ? 128 : spec.getKeySize();
            byte[] bytes = new byte[size / 8];
            random.nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            ENTRIES.put(spec.getKeystoreAlias(), new Entry(key, null, null));
            return key;
        }
    }
}
