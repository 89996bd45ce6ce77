/*
 * Keeps one symmetric key in a KeyStore under a fixed alias, creating it on first use and caching
 * it in a volatile field. encrypt and decrypt use a per-thread GCM Cipher and exchange blobs laid
 * out as IV followed by ciphertext with its tag. The Base64 and UTF-8 wrappers turn every failure
 * into an empty string. getDerivedKeyString encrypts a purpose string and passes the result
 * through an HMAC-based extract/expand derivation. getMMKVencryptStrigng stores that derived key,
 * encrypted, in SharePrefUtil and reads it back on later calls. The key is created lazily, so
 * callers need no setup call.
 */
package com.dalverix.android.common.utils

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.text.TextUtils
import android.util.Base64
import com.dalverix.android.mmkv.StringFog
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.Mac
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.math.ceil

/**
 * ----------------------------------------------------------------------------------------------------------------
 * 算法说明：AEAD：在加密时本来就自带完整性、机密性，下面封装有一些utf-8的文本和base64的加解密实现。
 * ----------------------------------------------------------------------------------------------------------------
 */
object SecureAesGcmUtil {

    /** Keystore 的提供者名称 */
    private val ANDROID_KEYSTORE: String = StringFog.decrypt("", "")

    /** 存储密钥的别名 */
    private val KEY_ALIAS: String = StringFog.decrypt("", "")

    /** 加密算法转换模式 */
    private val TRANSFORMATION: String = StringFog.decrypt("", "")

    /** GCM加密时的随机数（IV）长度 */
    private const val IV_SIZE = 12

    /** GCM模式的认证标签长度 */
    private const val TAG_LENGTH = 128

    /** 生成的密钥长度 */
    private const val KEY_SIZE = 256

    /**
     * 缓存当前安全存储的密钥
     * 首次使用时生成或从Keystore获取，避免重复查询
     */
    @Volatile
    private var cachedSecretKey: SecretKey? = null

    /**
     * ----------------------------------------------------------------
     *  获取或创建 AES 密钥（线程安全）
     *
     *  工作流程：
     *  1. 快速路径：检查缓存中是否已有密钥
     *  2. 慢速路径：进入同步块生成或读取密钥
     *      a. 若Keystore中已有密钥则直接读取
     *      b. 若没有则生成256位密钥并存储
     *
     *  @return 成功返回SecretKey，失败返回null
     * ----------------------------------------------------------------
     */
    private fun generateOrRetrieveKey(): SecretKey? {
        // 快速路径：如果缓存中已有密钥，直接返回
        if (cachedSecretKey != null) {
            // This read of the volatile field takes no lock; once a key is cached, no call enters
            // the synchronized block.
            return cachedSecretKey
        }

        // 进入同步块，确保只有一个线程能执行密钥初始化
        synchronized(SecureAesGcmUtil::class.java) {
            // 双重检查：防止等待锁的过程中其他线程已经初始化
            if (cachedSecretKey == null) {
                // A failure at any step returns null and leaves the cache empty, so the next call
                // tries again.
                try {
                    // 1. 获取Keystore实例
                    val keyStore = KeyStore.getInstance(ANDROID_KEYSTORE)
                    // A KeyStore must be loaded before it is queried, and a null parameter loads
                    // it without a password.
                    keyStore.load(null)

                    // 2. 检查是否已存在密钥
                    if (!keyStore.containsAlias(KEY_ALIAS)) {
                        // 3. 配置密钥规格
                        val keyGenerator = KeyGenerator.getInstance(
                            StringFog.decrypt("", ""), ANDROID_KEYSTORE
                        )
                        // The key is limited to encrypt and decrypt purposes and is 256 bits long.
                        keyGenerator.init(
                            KeyGenParameterSpec.Builder(
                                KEY_ALIAS,
                                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                            )
                                .setBlockModes(StringFog.decrypt("", ""))
                                .setEncryptionPaddings(StringFog.decrypt("", ""))
                                .setKeySize(KEY_SIZE)
                                .build()
                        )
                        // The generated key stays in the store under KEY_ALIAS, so later runs find
                        // it through containsAlias and reuse it.
                        keyGenerator.generateKey()
                    }

                    // 4. 从Keystore获取密钥并缓存
                    val secretKeyEntry = keyStore.getEntry(KEY_ALIAS, null) as KeyStore.SecretKeyEntry
                    // If the entry under the alias is not a secret-key entry, the cast throws, and
                    // the catch returns null.
                    cachedSecretKey = secretKeyEntry.secretKey
                    return cachedSecretKey

                } catch (e: Exception) {
                    e.printStackTrace()
                    // 密钥操作失败时返回null
                    return null
                }
            } else {
                // 其他等待锁的线程直接获取已初始化密钥
                return cachedSecretKey
            }
        }
    }

    /**
     * ----------------------------------------------------------------
     *  使用 AES-GCM 加密数据（线程本地Cipher实例）
     *
     *  临时变量：
     *   cipher - 复用的Cipher实例
     *   iv - 初始化向量
     *   ciphertext - 加密后的内容
     *   outputBuffer - 合并IV和密文的输出缓冲区
     *
     *  @param plaintext 要加密的原始数据
     *  @return 合并IV和密文的结果，失败返回null
     * ----------------------------------------------------------------
     */
    fun encrypt(plaintext: ByteArray?): ByteArray? {
        // Null input and a missing key both yield null rather than throwing.
        if (plaintext == null) {
            return null
        }
        val key = generateOrRetrieveKey()
        if (key == null) {
            return null
        }

        return try {
            // Each thread gets its own Cipher, and init resets it on every call, so no state
            // carries over between calls.
            val cipher = cipherLocal.get()!!
            cipher.init(Cipher.ENCRYPT_MODE, key) // 此处设置密钥和模式
            // The IV is generated by the cipher during init. decrypt assumes it is IV_SIZE bytes
            // long when it splits the blob.
            val iv = cipher.iv  //系统生成的随机数，保证了每次的iv都不一样
            val ciphertext = cipher.doFinal(plaintext)
            // For a 5-byte plaintext with a 128-bit tag, the blob is 12 + 5 + 16 = 33 bytes.
            val outputBuffer = ByteBuffer.allocate(iv.size + ciphertext.size)
            outputBuffer.put(iv)
            outputBuffer.put(ciphertext)
            outputBuffer.array()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * ----------------------------------------------------------------
     *  使用 AES-GCM 解密数据（线程本地Cipher实例）
     *
     *  参数合法性检查：
     *   - 输入数据长度需>=IV_SIZE
     *  临时变量：
     *   cipher - 复用的Cipher实例
     *   inputBuffer - 输入数据缓冲区
     *   iv - 从输入中提取的IV
     *   ciphertext - 从输入中提取的密文
     *
     *  @param cipherBlob 包含IV和密文的加密数据
     *  @return 解密后的原始数据，失败返回null
     * ----------------------------------------------------------------
     */
    fun decrypt(cipherBlob: ByteArray?): ByteArray? {
        // 1. 检查输入合法性
        if (cipherBlob == null) {
            return null
        }

        // A blob shorter than the IV cannot be split. A blob of exactly IV_SIZE bytes passes this
        // check, but doFinal then rejects it and null is returned.
        if (cipherBlob.size < IV_SIZE) {
            return null
        }

        // 2. 获取解密密钥
        val key = generateOrRetrieveKey() ?: return null

        // 3. 从缓冲区提取IV和密文
        val inputBuffer = ByteBuffer.wrap(cipherBlob)
        // The first IV_SIZE bytes are read as the IV, and the remaining bytes are the ciphertext
        // with its tag.
        val iv = ByteArray(IV_SIZE)
        inputBuffer[iv]
        val ciphertext = ByteArray(inputBuffer.remaining())
        inputBuffer[ciphertext]

        return try {
            val cipher = cipherLocal.get()
            // A wrong key, a changed byte or a cut-off tag makes doFinal throw, which the catch
            // turns into null.
            val spec = GCMParameterSpec(TAG_LENGTH, iv)
            cipher!!.init(Cipher.DECRYPT_MODE, key, spec)
            cipher.doFinal(ciphertext)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * ----------------------------------------------------------------
     *  明文加密后Base64编码（UTF-8）
     *
     *  @param plaintext 要加密的原始字符串（UTF-8）
     *  @return 加密并Base64编码后的字符串，失败返回空字符串
     * ----------------------------------------------------------------
     */
    @JvmStatic
    fun encryptToBase64(plaintext: String?): String {
        // A null input and a failed encryption both return "", so callers cannot tell the two
        // apart.
        if (plaintext == null) return ""
        val encryptedBlob = encrypt(plaintext.toByteArray(StandardCharsets.UTF_8))
        return if (encryptedBlob != null) {
            // NO_WRAP emits no line breaks; decryptFromBase64 decodes with the same flag.
            Base64.encodeToString(encryptedBlob, Base64.NO_WRAP)
        } else ""
    }

    /**
     * ----------------------------------------------------------------
     *  Base64解码后解密（使用 UTF-8 解码结果）
     *
     *  @param base64Cipher 加密并Base64编码的密文
     *  @return 解密后的原始字符串（UTF-8），失败返回空字符串
     * ----------------------------------------------------------------
     */
    @JvmStatic
    fun decryptFromBase64(base64Cipher: String?): String {
        if (base64Cipher == null) return ""
        // Only Base64 format errors need catching here, because decrypt already turns its own
        // failures into null.
        try {
            // 直接 Base64 解码
            val encryptedBlob = Base64.decode(base64Cipher, Base64.NO_WRAP)
            if (encryptedBlob != null) {
                val decryptedBlob = decrypt(encryptedBlob)
                if (decryptedBlob != null) {
                    return String(decryptedBlob, StandardCharsets.UTF_8)
                }
            }
        } catch (e: IllegalArgumentException) {
            // Base64 格式错误时需要捕获异常
            e.printStackTrace()
        }
        return ""
    }


    // ---- 封装 HKDF ----
    /**
     * HKDF-Extract部分，生成伪随机密钥（PRK）
     *
     * @param salt 可选的盐值，若空则自动生成全零盐
     * @param ikm 输入密钥材料（Input Keying Material）
     * @return 伪随机密钥（PRK），长度为哈希输出长度
     */
    private fun hkdfExtract(salt: ByteArray, ikm: ByteArray): ByteArray {
    // Extract computes a MAC over ikm keyed with the salt; an empty salt is replaced by a fixed
    // 32-byte key. Unlike encrypt and decrypt, any failure is rethrown as a RuntimeException.
    try {
        val mac = Mac.getInstance(StringFog.decrypt("", "")) //得到指定算法的 mac 对象
        mac.init(if (salt.isEmpty()) SecretKeySpec(ByteArray(32), StringFog.decrypt("", "")) else SecretKeySpec(salt, StringFog.decrypt("", "")))
        return mac.doFinal(ikm)
    } catch (e: Exception) {
        throw RuntimeException(StringFog.decrypt("", ""), e)
    }
}

    /**
     * HKDF-Expand部分，生成最终输出密钥材料
     *
     * @param prk 伪随机密钥（Pseudo-Random Key）
     * @param info 上下文和应用特定信息
     * @param length 所需输出密钥材料长度
     * @return 输出密钥材料
     */
    private fun hkdfExpand(prk: ByteArray, info: ByteArray, length: Int): ByteArray {
        try {
            val mac = Mac.getInstance(StringFog.decrypt("", "")) //得到指定算法的 mac 对象
            // n is the number of MAC blocks needed; for example, a length of 48 with a 32-byte MAC
            // gives n = 2.
            val n = ceil(length.toDouble() / mac.macLength).toInt()
            val okm = ByteArray(length)
            var tPrev = ByteArray(0)
            var ptr = 0
            for (i in 1..n) {
                // Block i is the MAC, keyed with prk, of the previous block, then info, then the
                // single counter byte i.
                mac.init(SecretKeySpec(prk, StringFog.decrypt("", "")))
                mac.reset()
                mac.update(tPrev)
                mac.update(info)
                mac.update(i.toByte())
                tPrev = mac.doFinal()
                // The last block is cut to fit, so exactly length bytes are written; in the
                // 48-byte example, the second block contributes 16 bytes.
                val copyLen = kotlin.math.min(length - ptr, tPrev.size)
                System.arraycopy(tPrev, 0, okm, ptr, copyLen)
                ptr += copyLen
            }
            return okm
        } catch (e: Exception) {
            throw RuntimeException(StringFog.decrypt("", ""), e)
        }
    }

    /**
     * HKDF完整密钥派生实现
     *
     * @param masterKey 主密钥（输入密钥材料）
     * @param salt      盐值（可选，若为空则自动生成全零）
     * @param info      上下文信息
     * @param length    输出密钥长度（字节）
     * @return 派生的密钥材料
     */
    private fun deriveKeyHKDF(masterKey: ByteArray, salt: ByteArray, info: ByteArray, length: Int): ByteArray {
        return hkdfExpand(hkdfExtract(salt, masterKey), info, length)
    }

    //HKDF派生时使用的info
    @JvmField
    val PURPOSE_DEFAULT_STR: String = StringFog.decrypt("", "")

    /**
     * 使用hkdf方式派生密钥
     * @param   purpose       用途，加密后作为主密钥，同时作为盐值
     * @param   defaultValue  无法派生时返回的值
     * @return  Base64编码的派生密钥
     **/
    @JvmStatic
    fun getDerivedKeyString(purpose :String , defaultValue :String) :String {
        // A missing key, a failed encryption or a derivation exception all return defaultValue.
        return try {
            var derivedKeyStr: String
            var masterKey: ByteArray
            // 1. AES/GCM encrypt purpose as original data
            val key = generateOrRetrieveKey()
            if (key == null) {
                derivedKeyStr = defaultValue
            } else {
                // encrypt gets a new IV from the cipher on each call, so the master key, and with
                // it the derived string, differ between calls; getMMKVencryptStrigng keeps the
                // first result.
                val encryptKeyBase64Str = encrypt(purpose.toByteArray(StandardCharsets.UTF_8))
                if (encryptKeyBase64Str == null) {
                    return defaultValue
                } else {
                    masterKey = encryptKeyBase64Str
                }
                // 2. HKDF derive encrypt data to a string password
                val salt = purpose.toByteArray(StandardCharsets.UTF_8)
                val info = SecureAesGcmUtil.PURPOSE_DEFAULT_STR.toByteArray(StandardCharsets.UTF_8)
                // 32 derived bytes encode to a 44-character Base64 string.
                val derivedKey = deriveKeyHKDF(masterKey, salt, info, 32) // 生成最终密钥字节数组
                derivedKeyStr = Base64.encodeToString(derivedKey, Base64.NO_WRAP)
            }

            return derivedKeyStr
        } catch (e: Exception) {
            e.printStackTrace()
            return defaultValue
        }
    }


    // 密钥存储Key
    @JvmField
    val MMKVPURPOSE: String = StringFog.decrypt("", "")
    @JvmField
    val MMKVPURPOSEDefault: String = StringFog.decrypt("", "")// 默认密码
    @JvmField
    val MMKVPURPOSEKEY: String = StringFog.decrypt("", "")// 密钥别名
    /**
     *  MMKV加密的密钥
     **/
    @JvmStatic
    fun getMMKVencryptStrigng() :String {
          //对MMKV的加密密钥MMKVCryptStrigng进行安全存储(AES/GCM加密存储)
          // 1.对MMKV的加密密钥MMKVCryptStrigng进行安全读取(AES/GCM加密读取)
          var MMKVCryptStrigng = ""
          var base64CipherBlob = ""
          // A missing stored value is treated as empty.
          base64CipherBlob = SharePrefUtil.get(null,SecureAesGcmUtil.MMKVPURPOSEKEY) ?: ""
          // With nothing stored, a new key is derived, encrypted and saved; later calls decrypt
          // the saved copy instead.
          if (TextUtils.isEmpty(base64CipherBlob)) {
          // 2.对HKDF产生的加密密钥MMKVCryptStrigng进行安全存储(AES/GCM加密存储)
          MMKVCryptStrigng = getDerivedKeyString(MMKVPURPOSE,MMKVPURPOSEDefault)
          base64CipherBlob = SecureAesGcmUtil.encryptToBase64(MMKVCryptStrigng)
          // If encryption failed, "" is saved, so the next call derives and saves again.
          SharePrefUtil.put(null,SecureAesGcmUtil.MMKVPURPOSEKEY, base64CipherBlob)
 } else{
          MMKVCryptStrigng = SecureAesGcmUtil.decryptFromBase64(base64CipherBlob)
 }
          // A failed derivation, encryption or decryption leaves the string empty, and the default
          // value is returned instead.
          if (TextUtils.isEmpty(MMKVCryptStrigng))
          MMKVCryptStrigng = MMKVPURPOSEDefault
          return MMKVCryptStrigng
}

    /** 线程本地Cipher实例以提高性能和线程安全性 */
    private val cipherLocal =
        object : ThreadLocal<Cipher>() {
            // Each thread creates its Cipher on its first get; a failure here surfaces inside the
            // try blocks of encrypt and decrypt.
            override fun initialValue(): Cipher {
                return Cipher.getInstance(StringFog.decrypt("", ""))
            }
        }
}
