/*
 * Turns an array of status values into a list of two-digit codes. Each value is split into four
 * 2-bit fields. For values up to 255, every non-zero field at position p (0-3) of value g yields
 * (g+1)*10 + (p+1), and the result is kept only if it is in the codes table. Results follow value
 * order, then field order. The table covers only the first six values, so entries after the sixth
 * never match for values up to 255.
 */
package com.evmero.protocol.operate;

import java.util.ArrayList;
import java.util.List;

/**
 * 位对解码器
 * 用于解析蓝牙返回的位数据并匹配特定代码
 */
class BitPairDecoder {
    // 预定义的代码集合
    private int[] codes = {
        11, 12, 13, 14,
        21, 22, 23,
        33, 34,
        42,
        52,
        63, 64
    };

    /**
     * 构造函数
     */
    BitPairDecoder() {
    }
    
    /**
     * 展开位对为数组
     * @param value 原始值
     * @param groupIndex 组索引
     * @return 展开的位值数组
     */
    private int[] expandBitPairs(int value, int groupIndex) {
        // base puts the value's position in the hundreds digit, so group 1 gives base 200.
        int[] results = new int[4];
        int base = (groupIndex + 1) * 100;
        
        // 从左到右提取每两位
        for (int i = 0; i < 4; i++) {
            int bitPair = extractBitPair(value, i);
            // 计算结果值
            int code = (bitPair == 0) ? 0 : (i + 1) * 10 + bitPair;
            results[i] = base + code;
        }
        
        return results;
    }

    
    /**
     * 检查是否包含指定代码
     * @param value 要检查的值
     * @return 如果包含返回true，否则返回false
     */
    private boolean containsCode(int value) {
        boolean found = false;
        // Dropping the last digit removes the field's 2-bit value, so only group and position are
        // compared; for example, 143 becomes 14.
        value = value / 10;
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == value) {
                found = true;
            }
        }
        return found;
    }

    /**
     * 提取特定位对的值
     * @param value 原始值
     * @param pairIndex 位对索引（0-3）
     * @return 提取的位对值
     */
    private int extractBitPair(int value, int pairIndex) {
        // shift moves the field down to bits 0-1. For example, 0x63 (01 10 00 11) gives fields 1,
        // 2, 0 and 3.
        int shift = 6 - (pairIndex * 2);
        int mask = 0;
        
        // 根据索引创建掩码
        switch (pairIndex) {
            // Field 0 keeps bit 6 and every bit above it, so for values over 255 this field can
            // exceed 3.
            case 0: mask = 0xFFFFFFC0; break; // 第6位及以上
            case 1: mask = 0x30; break; // 00110000
            case 2: mask = 0x0C; break; // 00001100
            case 3: mask = 0x03; break; // 00000011
            default: mask = 0;
        }
        
        // 提取位对
        return (value & mask) >> shift;
    }
    
    /**
     * 解码位数组并返回所有匹配的代码
     * @param values 原始值数组
     * @return 包含所有匹配代码的数组
     */
    public int[] decodeBits(int[] values) {
        if (values == null || values.length == 0) {
            return new int[0];
        }
        
        List<Integer> results = new ArrayList<>();
        
        // 处理每个值
        for (int i = 0; i < values.length; i++) {
            // 展开位对
            int[] expandedValues = expandBitPairs(values[i], i);
            
            // 检查每个展开的值
            for (int j = 0; j < expandedValues.length; j++) {
                // For example, value 0x63 at index 0 expands to 111, 122, 100 and 143, and yields
                // codes 11, 12 and 14.
                if (containsCode(expandedValues[j])) {
                    results.add(expandedValues[j] / 10);
                }
            }
        }
        
        // 如果没有值，返回空数组
        if (results.isEmpty()) {
            return new int[0];
        }
        
        // 将结果转换为数组返回
        int[] resultArray = new int[results.size()];
        for (int i = 0; i < results.size(); i++) {
            resultArray[i] = results.get(i);
        }
        
        return resultArray;
    }

}
